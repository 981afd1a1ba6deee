package com.melretia.healthy.server;

/**
 * Health reports with their images (report/*.htm).
 */
public class ReportRoutes {

	ReportRoutes(StubServer server) {
	}
}
