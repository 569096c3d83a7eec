// Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid), which is not served: no supplier is ever handed out, as OAID is not supported.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
}
