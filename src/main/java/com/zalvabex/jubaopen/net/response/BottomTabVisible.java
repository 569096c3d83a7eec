package com.zalvabex.jubaopen.net.response;

/**
 * The "isBottomTabVisible" object of the WeChat login reply; no member of it is read.
 */
public class BottomTabVisible {
}
