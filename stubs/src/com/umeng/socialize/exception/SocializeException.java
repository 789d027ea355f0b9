// Stand-in for the Umeng social SDK, old API (share and OAuth): a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
