// Stand-in for the GeTui push SDK (not served; a remote push service): the receipt of a command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
