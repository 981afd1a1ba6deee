package com.melretia.healthy.server;

/**
 * Questionnaire results as the device computed them (assess/*.htm).
 */
public class AssessRoutes {

	AssessRoutes(StubServer server) {
	}
}
