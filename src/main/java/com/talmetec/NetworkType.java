/*
 * Network kinds; WAP and CTWAP make HttpRequest route through a proxy.
 */
package com.talmetec;

public enum NetworkType {
	WIFI, NET, WAP, CTWAP
}
