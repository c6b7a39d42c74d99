// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (the answer to a command
// sent to the push service), which is not served on Maven Central. The app sends no commands, so
// the stand-in never makes one.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
