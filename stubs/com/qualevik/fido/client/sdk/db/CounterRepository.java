/* Stand-in for the FIDO UAF client SDK's CounterRepository (vendor SDK not served): the counter rows that CounterStore keeps. */
package com.qualevik.fido.client.sdk.db;

public interface CounterRepository {

    void updateCounter(CounterEntry counters);

    boolean insertCounter(CounterEntry counters);

    void clear();

    CounterEntry findByAaid(String aaid);

    boolean migrateLegacyData();
}
