/*
 * Tests two helpers: text matching, which is either plain equality or a "<regexp>" pattern, and
 * the polling wait that ends on a true check, on a timeout, or on an exception thrown by the
 * check.
 */
package com.ti.ccstudio.scripting.ui.internal;

import static org.junit.Assert.*;

import com.ti.ccstudio.scripting.environment.ScriptingException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The rules the jobs rest on: matching of texts, and waiting. */
public class RulesTest {
	@Test
	public void matchIsEqualityOrARegexp() {
		assertTrue(StringUtils.match("File", "File"));
		assertFalse(StringUtils.match("File", "Fil"));
		assertTrue(StringUtils.match("Open File...", "<regexp>Open.*"));
		// The pattern must match the whole text, so "File" alone does not match "Open File...".
		assertFalse(StringUtils.match("Open File...", "<regexp>File"));
		// A null text never matches, not even ".*".
		assertFalse(StringUtils.match(null, "<regexp>.*"));
	}

	@Test
	public void waitChecksUntilTrueOrCallsFailWhenTheTimeIsUp() throws Exception {
		AtomicInteger checks = new AtomicInteger();
		Waiter.waitUntilConditionOrTimeout(() -> checks.incrementAndGet() == 3, 1000);
		// Polling stops at the first true: the third call returns true, so check runs exactly
		// three times.
		assertEquals(3, checks.get());
		try {
			// When the time is up, the wait calls fail(), and the exception that fail() throws
			// reaches the caller.
			Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
				public boolean check() {
					return false;
				}

				public void fail() throws ScriptingException {
					throw new ScriptingException("timed out");
				}
			}, 200);
			fail();
		} catch (ScriptingException e) {
			assertEquals("timed out", e.getMessage());
		}
	}

	@Test
	public void anExceptionFromCheckEndsTheWait() {
		IOException cause = new IOException("broken");
		try {
			Waiter.waitUntilConditionOrTimeout(() -> {
				throw cause;
			}, 10000);
			fail();
		} catch (ScriptingException e) {
			assertEquals("broken", e.getMessage());
			assertSame(cause, e.getCause());
		}
	}
}
