/* Stand-in for the Umeng update SDK (a vendor update service): the answer of an update check. */
package com.umeng.update;

public class UpdateResponse {
}
