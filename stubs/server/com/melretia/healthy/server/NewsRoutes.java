package com.melretia.healthy.server;

/**
 * News pages and events with who joined them (news/*.htm, activity/*.htm), from content.json.
 */
public class NewsRoutes {

	NewsRoutes(StubServer server) {
	}
}
