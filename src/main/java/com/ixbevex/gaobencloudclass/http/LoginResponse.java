/*
 * Serializable holder for the login token fields named below: the token type, an int expires_in,
 * and the access and refresh token strings.
 */
package com.ixbevex.gaobencloudclass.http;

import java.io.Serializable;

public class LoginResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387075987834L;

    public String token_type;

    public int expires_in;

    public String access_token;

    public String refresh_token;

    /**
     * Prints every field, the two token strings included, on its own tab-indented line under the
     * heading "FrameResponse{".
     */
    @Override
    public String toString() {
        return "FrameResponse{" +
                "\n\ttoken_type=" + token_type +
                "\n\texpires_in=" + expires_in +
                "\n\taccess_token='" + access_token + '\'' +
                "\n\trefresh_token=" + refresh_token +
                "\n}";
    }
}
