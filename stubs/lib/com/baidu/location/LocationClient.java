// Stand-in for the Baidu location SDK's client type, which can't be had here: MainApp only declares a field of it.
package com.baidu.location;

public class LocationClient {
}
