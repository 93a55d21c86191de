/*
 * As a shadow extending ShadowNetwork, it keeps that class's behaviour and replaces only
 * getAllByName, for every Network object in the run.
 */
package com.telsarix;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Completes Robolectric's ShadowNetwork with the one call it lacks: the tunnel resolves a
 * destination over the mobile network with {@link Network#getAllByName}. Here the host's
 * resolver answers, as {@link InetAddress#getAllByName} does.
 */
@Implements(Network.class)
public class ShadowMobileNetwork extends ShadowNetwork {
    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        // Which network the object stands for plays no part; the results and any
        // UnknownHostException come from the JVM's resolver.
        return InetAddress.getAllByName(host);
    }
}
