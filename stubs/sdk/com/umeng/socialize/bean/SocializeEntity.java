// Stand-in for Umeng social sharing's SocializeEntity: the share record passed to a listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
