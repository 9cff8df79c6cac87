/* Stand-in for the voice room SDK's member of a room. */
package com.netease.ngrtc;

public class ParticipantInfo {
    public String uid;
}
