/*
 * Robocode robot that sweeps its radar, aims ahead of the scanned enemy by a smoothed lateral
 * velocity, and circles the enemy along a wall-bounded orbit. Static direction and
 * averagedVelocity carry state between scans.
 */
package syvafen;

import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Parallax extends AdvancedRobot {
    static double direction = 1D;
    static double averagedVelocity;

    public void run() {
        // An infinite turn never completes, so the radar keeps spinning without a loop.
        setTurnRadarRight(Double.POSITIVE_INFINITY);
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        double distance = e.getDistance();
        double bearing = e.getBearingRadians();
        double absoluteBearing = getHeadingRadians() + bearing;
        double enemyHeading = e.getHeadingRadians();
        double lateralVelocity = e.getVelocity() * Math.sin(enemyHeading - absoluteBearing);

        // Exponential average in which the old value keeps 95% of its weight each scan.
        averagedVelocity = averagedVelocity * 0.95 + lateralVelocity * 0.00357142857;

        setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - getGunHeadingRadians() + averagedVelocity));

        // narrow the orbit angle until a point 160 px ahead lies inside the field
        double angleStep = .02;
        double orbitAngle = 2;
        double orbitHeading;
        double simX;
        double simY;
        Rectangle2D.Double field =
                new Rectangle2D.Double(18, 18, 764, 564);
        do {
            orbitAngle -= angleStep;
            orbitHeading = absoluteBearing + (orbitAngle * direction);
            simX = getX() + (Math.sin(orbitHeading) * 160);
            simY = getY() + (Math.cos(orbitHeading) * 160);
        } while (!field.contains(simX, simY));

        if (getEnergy() > 2) {
            // Integer truncation raises power only under 100 px, e.g. distance 50 gives 2 + 2 = 4.
            setFire(2 + (int) (100 / distance));
        }

        double smooth = 7.44 / distance;
        // At distance 744, smooth is 0.01 and 0.01^0.01 ≈ 0.955, giving about a 4.5% chance to
        // flip.
        if (Math.random() > Math.pow(smooth, smooth) || orbitAngle < 1) direction = -direction;


        double moveAngle = orbitHeading - getHeadingRadians();
        // The sign of the cosine picks forward or reverse, so the robot never turns more than 90
        // degrees.
        setAhead(Double.POSITIVE_INFINITY * Math.cos(moveAngle));
        setTurnRightRadians(Math.tan(moveAngle));

        // Reversing the remaining turn swings the radar back over the enemy.
        setTurnRadarLeft(getRadarTurnRemaining());
    }
}
