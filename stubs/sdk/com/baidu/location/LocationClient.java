// Stand-in for the Baidu location SDK's LocationClient (not served by Maven Central): no location
// service behind it; it keeps the option it is given.
package com.baidu.location;

public class LocationClient {

    private LocationClientOption option;

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }
}
