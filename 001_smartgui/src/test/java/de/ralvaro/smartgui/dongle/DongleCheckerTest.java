/*
 * Checks that DongleChecker refuses ids 0 and 1 while the test key is pulled out, and accepts 0
 * once it is plugged in.
 */
package de.ralvaro.smartgui.dongle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DongleCheckerTest
{
  @Test
  void refusesUntilTheTestPlugsTheKeyIn()
  {
    DongleChecker checker = new DongleChecker();
    // Pulled out first, so key state left by another test cannot decide the outcome.
    DongleKey.pullOut();
    assertFalse(checker.check(0));
    assertFalse(checker.check(1));

    DongleKey.plugIn();
    assertTrue(checker.check(0));
  }
}
