/* Stand-in for the FIDO UAF client SDK's KeyRepository (vendor SDK not served): the key rows that KeyStore keeps. */
package com.qualevik.fido.client.sdk.db;

public interface KeyRepository {

    boolean updateKey(KeyEntry key);

    boolean insertKey(KeyEntry key);

    void clear();

    KeyEntry[] findAll();

    KeyEntry[] findByAppAndUserSorted(String appId, String username);

    KeyEntry[] findByAaidAndApp(String aaid, String appId);

    KeyEntry[] findByAppId(String appId);

    KeyEntry findByAaidAndKeyId(String aaid, String keyId);

    int countDistinctUsers();

    KeyEntry[] findByAppAndUser(String appId, String username);

    KeyEntry[] findByAaidAppAndUser(String aaid, String appId, String username);

    boolean migrateLegacyData();

    void deleteByAaidAndKeyId(String aaid, String keyId);
}
