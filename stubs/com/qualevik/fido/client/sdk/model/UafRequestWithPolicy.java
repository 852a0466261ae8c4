/* Stand-in for the FIDO UAF client SDK's UafRequestWithPolicy (vendor SDK not served): a UAF request (Reg or Auth) with the fields the client reads, for Gson. */
package com.qualevik.fido.client.sdk.model;

public class UafRequestWithPolicy {

    public Header header;
    public String challenge;
    public String username;
    public Policy policy;

    public static class Header {
        public Version upv;
        public String op;
        public String appID;
        public String serverData;
    }

    public static class Version {
        public int major;
        public int minor;
    }

    public static class Policy {
        public MatchCriteria[][] accepted;
        public MatchCriteria[] disallowed;
    }

    public static class MatchCriteria {
        public String[] aaid;
        public String[] keyIDs;
    }
}
