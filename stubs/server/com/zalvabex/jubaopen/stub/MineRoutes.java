package com.zalvabex.jubaopen.stub;

import java.util.Map;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;

/** Paths of the stand-in server for one part of the app (see StubServer). */
class MineRoutes {
    static void register(Map<String, StubServer.Route> r) {
    }
}
