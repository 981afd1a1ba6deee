package com.melretia.healthy.server;

/**
 * Blood sugar and blood pressure records (sugar/*.htm, blood/*.htm).
 */
public class RecordRoutes {

	RecordRoutes(StubServer server) {
	}
}
