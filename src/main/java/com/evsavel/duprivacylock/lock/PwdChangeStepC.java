/*
 * Declares four password-change stages, ordered from verifying the old password to finished.
 */
package com.evsavel.duprivacylock.lock;

enum PwdChangeStepC {
	VERIFY_OLD_PWD, INPUT_NEW_PWD, VERIFY_NEW_PWD, NEW_PWD_SET_DONE;
}
