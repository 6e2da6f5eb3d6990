/*
 * Checked exception that carries a cause together with its s_2 request.
 */
package app.dispatch;

import app.player.s_2;

public final class RequestException extends Exception {

    public final s_2 request;

    public RequestException(Exception e, s_2 req) {
        super(e);
        this.request = req;
    }
}
