package com.melretia.healthy.server;

/**
 * Body measures and sport: bmi/*.htm, the weekly sport plan (sport/*.htm) and sport records (sportitem/listall.htm).
 */
public class BodyRoutes {

	BodyRoutes(StubServer server) {
	}
}
