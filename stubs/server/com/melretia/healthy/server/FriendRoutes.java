package com.melretia.healthy.server;

/**
 * Friends: requests, acceptance, follow, remark, removal (friend/*.htm), a user by mobile, the friends' record feed and a friend's recent records (record/*.htm).
 */
public class FriendRoutes {

	FriendRoutes(StubServer server) {
	}
}
