/*
 * Abstract session type adding no members to TransmitSession.
 */
package com.melnolia.stv.common.net;

public abstract class ServerSession extends TransmitSession {
}
