package com.pelnolio.TvButler.rxjava;

/**
 * The link to the cloud server changed; receivers read the status from StvClient.
 */
public class ServerLinkStatusEvent extends BusEvent {
}
