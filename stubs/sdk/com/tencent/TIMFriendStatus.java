// Stand-in for the Tencent IM SDK's TIMFriendStatus (not served by Maven Central): the project only names
// the type.
package com.tencent;

public class TIMFriendStatus {
}
