// Stand-in for the AMap SDK (search): one input tip.
package com.amap.api.services.help;

public class Tip {
}
