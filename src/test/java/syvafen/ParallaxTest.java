/*
 * Runs Robocode battles of the Parallax robot against sample robots on an 800 by 600 field and
 * checks the outcome. Class setup copies the samples jar and Parallax's class and properties under
 * target/robocode; each test calls battle, whose listener counts Parallax's wall hits and
 * direction reversals each turn while the enemy lives, then stores both robots' results for the
 * test's assertions.
 */
package syvafen;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;

import org.junit.*;

import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class ParallaxTest {
    static final Path ROBOTS = Paths.get("target/robocode/robots/syvafen");
    BattleResults parallax, enemy;
    int wallHits, reversals;
    /**
     * Last nonzero velocity, so a reversal is still counted when Parallax stops for a turn between
     * directions.
     */
    double velocity;

    @BeforeClass
    public static void robots() throws Exception {
        Files.createDirectories(ROBOTS);
        // Copies the jar or directory holding sample.Walls next to the syvafen folder so the
        // engine finds the sample enemies.
        Files.copy(Paths.get(sample.Walls.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                ROBOTS.resolveSibling("samples.jar"), StandardCopyOption.REPLACE_EXISTING);
        for (String file : new String[] {"Parallax.class", "Parallax.properties"})
            Files.copy(Paths.get("target/classes/syvafen", file), ROBOTS.resolve(file), StandardCopyOption.REPLACE_EXISTING);
    }

    void battle(String enemyName, int rounds) {
        RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
        engine.addBattleListener(new BattleAdaptor() {
            public void onTurnEnded(TurnEndedEvent e) {
                IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
                // Turns after the enemy dies are not counted.
                if (robots[1].getState() == RobotState.DEAD) return;
                if (robots[0].getState() == RobotState.HIT_WALL) wallHits++;
                // A negative product means the sign flipped; for example 8 then -2 gives -16.
                if (robots[0].getVelocity() * velocity < 0) reversals++;
                if (robots[0].getVelocity() != 0) velocity = robots[0].getVelocity();
            }

            public void onBattleCompleted(BattleCompletedEvent e) {
                parallax = e.getIndexedResults()[0];
                enemy = e.getIndexedResults()[1];
            }
        });
        engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("syvafen.Parallax*," + enemyName)), true);
        engine.close();
        // Confirms that index 0 is Parallax, which the listener relies on.
        assertEquals("syvafen.Parallax*", parallax.getTeamLeaderName());
    }

    @Test
    public void destroysStillTarget() {
        battle("sample.SittingDuck", 5);
        assertEquals(5, parallax.getFirsts());
    }

    @Test
    public void leadsMovingEnemy() {
        battle("sample.Walls", 10);
        assertTrue(parallax.getFirsts() >= 7);
    }

    @Test
    public void orbitDodgesShooterKeepsOffWallsAndReverses() {
        battle("sample.TrackFire", 10);
        assertTrue(wallHits < 50);
        assertTrue(enemy.getBulletDamage() < 600);
        assertTrue(reversals > 50);
    }
}
