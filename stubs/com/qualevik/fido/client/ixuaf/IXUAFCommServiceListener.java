/* Stand-in for the FIDO UAF client SDK's IXUAFCommServiceListener (vendor SDK not served): the answer of one server step. */
package com.qualevik.fido.client.ixuaf;

public interface IXUAFCommServiceListener {

    void onComplete(ServerCommResult result);
}
