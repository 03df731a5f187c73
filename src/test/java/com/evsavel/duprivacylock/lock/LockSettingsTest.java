package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

	@Before
	public void setUp() {
		LockSettings.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedPasswordAcceptsOnlyItself() {
		assertFalse(LockSettings.hasPassword());
		LockSettings.savePassword("1478");
		assertTrue(LockSettings.hasPassword());
		assertTrue(LockSettings.verifyPassword("1478"));
		assertFalse(LockSettings.verifyPassword("1479"));
		// A new password replaces the old one in the shared slot.
		LockSettings.savePassword("12369");
		assertTrue(LockSettings.verifyPassword("12369"));
		assertFalse(LockSettings.verifyPassword("1478"));
	}

	@Test
	public void sixthWrongAttemptLocksOutForThirtySeconds() {
		LockSettings.savePassword("1478");
		for (int i = 0; i < 5; i++) {
			LockSettings.recordFailedAttempt();
		}
		assertEquals(1, LockSettings.getRemainingAttempts());
		assertEquals(0, LockSettings.getLockoutRemainingTime());

		LockSettings.recordFailedAttempt();
		assertEquals(0, LockSettings.getRemainingAttempts());
		assertEquals(30000, LockSettings.getLockoutRemainingTime());
		// Each wrong input also counts towards the break-in photo.
		assertEquals(6, LockSettings.getCaptureCounter());

		ShadowSystemClock.advanceBy(Duration.ofMillis(29000));
		assertEquals(1000, LockSettings.getLockoutRemainingTime());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		assertEquals(0, LockSettings.getLockoutRemainingTime());

		// The lock screens then clear the count, which gives all attempts back.
		LockSettings.clearFailedAttempts();
		assertEquals(6, LockSettings.getRemainingAttempts());
	}
}
