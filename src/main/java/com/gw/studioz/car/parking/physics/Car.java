/*
 * Simulates the player's car as a Box2D box body with four wheel bodies jointed to it, and acts as
 * the world's contact listener that turns contacts with string-named bodies into game state. The
 * constructor builds the body and wheels, registers the listener and sets the stage-0 sprite.
 * Contacts then set parked, request the next damage stage, or forward numbered agent contacts to
 * collisionHandler. Stage changes pass through updateStage, which is gated on the distance field
 * and notifies stageListener. clipToFixture and computeArea measure how much of a fixture's
 * polygon lies inside the clipEdges outline, leaving the result in clipPolygon and area.
 */
package com.gw.studioz.car.parking.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.level.ParkingLevel;

import java.util.ArrayList;
import java.util.List;

public final class Car implements ContactListener {
    public Body body;
    public Vector2 startPosition;
    public Sprite sprite;
    public List<Wheel> wheels;
    public boolean parked;
    public int stage;
    public float speed;
    public float turnScale = 1;
    public float distance;

    public StateListener stageListener;
    public float throttle;
    Vector2 lateralForce = new Vector2();
    Vector2 forceVector = new Vector2();
    Vector2 lineDirA = new Vector2();
    Vector2 lineDirB = new Vector2();
    /**
     * Working polygon of clipToFixture; new vertices are appended to whatever it already holds, so
     * vertices left from an earlier call take part in the next clip.
     */
    public ArrayList<Vector2> clipPolygon = new ArrayList<Vector2>();
    /**
     * Outline vertices in order; each consecutive pair, wrapping from last to first, is one clip
     * edge, and only points strictly left of every edge survive, so a counter-clockwise outline
     * keeps its interior. Must not be empty when clipToFixture runs.
     */
    public List<Vector2> clipEdges = new ArrayList<Vector2>();
    float width;
    float length;
    public Wheel currentWheel;
    /**
     * Set by computeArea and clamped to 0 below epsilon; left unchanged when the clipped polygon
     * has fewer than three vertices.
     */
    public float area;
    public ParkingLevel collisionHandler;
    float angle;
    public float maxSteerAngle;
    float maxSteer;
    float forceScale;

    public float steerAngle;
    private float lastStageDistance;
    private final float epsilon = 1.0E-7f;

    public Car(World world, Vector2 startPosition, float startAngleInDegrees) {
        angle = (float) Math.toRadians(startAngleInDegrees);
        this.maxSteerAngle = 30.0f;
        this.maxSteer = 15.0f;
        this.forceScale = 10.0f;
        this.width = 0.8f;
        this.length = 1.7f;
        // Vector2.add works in place, so the caller's vector is shifted 0.05 along -x and that
        // same instance becomes startPosition.
        this.startPosition = startPosition.add(-0.05f, 0f);
        this.steerAngle = 0f;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(this.startPosition);
        bodyDef.angle = this.angle;
        this.body = world.createBody(bodyDef);
        body.setUserData("car");
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.6f;
        fixtureDef.restitution = 0.1f;
        // Category bit 0; collides with categories 1 to 5
        fixtureDef.filter.categoryBits = ParkingLevel.CAR_FILTER;
        fixtureDef.filter.maskBits = 62;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(this.width / 2.0f, this.length / 2.0f);
        fixtureDef.shape = shape;
        this.body.createFixture(fixtureDef);
        shape.dispose();
        wheels = new ArrayList<Wheel>();
        // Wheels sit in body-local coordinates: with width 0.8 and length 1.7 they are at x =
        // ±0.375, y = ±0.5 and measure 0.16 by 0.34; the pair at +y steers and is driven, the pair
        // at -y does neither.
        wheels.add(new Wheel(world, this, -(this.width - 0.05f) / 2, (this.width / 2.0f) + 0.1f, this.width / 5.0f, this.length / 5.0f, true, true));
        wheels.add(new Wheel(world, this, (this.width - 0.05f) / 2, (this.width / 2.0f) + 0.1f, this.width / 5.0f, this.length / 5.0f, true, true));
        wheels.add(new Wheel(world, this, -(this.width - 0.05f) / 2, -((this.width / 2.0f) + 0.1f), this.width / 5.0f, this.length / 5.0f, false, false));
        wheels.add(new Wheel(world, this, (this.width - 0.05f) / 2, -((this.width / 2.0f) + 0.1f), this.width / 5.0f, this.length / 5.0f, false, false));
        // A Box2D world holds one contact listener, so this replaces any earlier one, including
        // another Car's.
        world.setContactListener(this);
        turnScale = 1.36f;
        // Starting at -10 makes the updateStage(0) call pass the 0.6 gap check (|0 - (-10)| = 10);
        // stageListener is still null here, so only the sprite is set.
        lastStageDistance = -10f;
        updateStage(0);
    }

    /**
     * A stage change is taken only when distance differs by at least 0.6 from where the last
     * change was taken; otherwise the call does nothing. Stages above 3 are stored but change
     * neither the sprite nor the listener, so cars needs entries 0 to 3.
     */
    private void updateStage(int stage) {
        if(Math.abs(distance - lastStageDistance) >= 0.6f) {
            lastStageDistance = distance;
            applyLateralFriction();
            this.stage = stage;
            if(this.stage <= 3 ) {
                if(stageListener!=null) stageListener.onStageChanged(this.stage);
                sprite = GameSprites.instance.cars[stage];
                if(stage == 3) {
                    if(stageListener!=null) stageListener.onFinish(2);
                }
            }
        }
    }

    /**
     * Velocity of the body origin in the car's own axes, so y is motion along the car's length and
     * x is sideways.
     */
    private Vector2 getLocalVelocity() {
        return this.body.getLocalVector(this.body.getLinearVelocityFromLocalPoint(new Vector2(0, 0)));
    }

    /**
     * Acts only when the body is moving (the km/h conversion is nonzero exactly when speed is); it
     * zeroes the car body's linear velocity, then applies 0.7 along local y opposite to the sign
     * of the local y velocity, which applyWheelForce scales to 7. A local y of exactly 0 applies a
     * zero force.
     */
    public void applyLateralFriction() {
        if (this.body.getLinearVelocity().len() / 1000 * 3600 != 0) {
            lateralForce.set(0, 0);
            Vector2 v = this.body.getLinearVelocity().nor();
            this.body.setLinearVelocity(new Vector2(0.0f * v.x, 0.0f * v.y));
            if (getLocalVelocity().y < 0) {
                lateralForce.set(0, 0.7f);
            } else if (getLocalVelocity().y > 0) {
                lateralForce.set(0, -0.7f);
            }
            applyWheelForce(lateralForce);
        }
    }

    /**
     * Scales by forceScale (10, so 0.7 becomes 7) and applies the force at each driven wheel's
     * world center, rotated by that wheel's own angle, so turned front wheels push along their
     * turned direction.
     */
    public void applyWheelForce(Vector2 vector) {
        forceVector.set(forceScale * vector.x, forceScale * vector.y);
        List<Wheel> drivenWheels = new ArrayList<Wheel>();
        for (Wheel w : wheels) {
            if (w.driven) {
                drivenWheels.add(w);
            }
        }

        for (Wheel w : drivenWheels) {
            Vector2 center = w.body.getWorldCenter();
            w.body.applyForce(w.body.getWorldVector(new Vector2(forceVector.x, forceVector.y)), center, true);
        }
    }

    /**
     * Sign of the 2D cross product (A2 - A1) x (B - A1); true only when B is strictly left of the
     * directed line A1 to A2, so points on the line count as outside. A1=(0,0), A2=(1,0), B=(0,1)
     * gives 1 > 0, true.
     */
    private static boolean isLeftOf(Vector2 edgeA1, Vector2 edgeA2, Vector2 edgeB) {
        return ((edgeA2.x - edgeA1.x) * (edgeB.y - edgeA1.y)) > ((edgeA2.y - edgeA1.y) * (edgeB.x - edgeA1.x));
    }

    /**
     * Intersects the two infinite lines by determinants. A (0,0)-(1,0) with B (0.5,-1)-(0.5,1)
     * gives n1=0, n2=1, n3=0.5 and returns (0.5, 0). Parallel lines zero the denominator;
     * clipToFixture only calls this when a and b lie on opposite sides of the edge.
     */
    private Vector2 lineIntersection(Vector2 edgeA1, Vector2 edgeA2, Vector2 edgeB1, Vector2 edgeB2) {

        lineDirA.set(edgeA1.x - edgeA2.x, edgeA1.y - edgeA2.y);
        lineDirB.set(edgeB1.x - edgeB2.x, edgeB1.y - edgeB2.y);
        float n1 = (edgeA1.x * edgeA2.y - edgeA1.y * edgeA2.x);
        float n2 = (edgeB1.x * edgeB2.y - edgeB1.y * edgeB2.x);
        float n3 = 1.0f / ((lineDirA.x * lineDirB.y) - (lineDirA.y * lineDirB.x));

        return new Vector2((n1 * lineDirB.x - n2 * lineDirA.x) * n3, (n1 * lineDirB.y - n2 * lineDirA.y) * n3);
    }

    /**
     * Clips the fixture's world-space polygon against each clipEdges edge in turn
     * (Sutherland-Hodgman): an inside vertex is kept and each crossing adds an intersection point.
     * Needs a PolygonShape fixture; returns false as soon as the polygon vanishes, otherwise
     * recomputes area and reports whether any vertices remain.
     */
    public boolean clipToFixture(Fixture fixture) {
        PolygonShape polyShape = (PolygonShape) fixture.getShape();

        for (int vi = 0; vi < polyShape.getVertexCount(); vi++) {
            Vector2 vertex = new Vector2();
            polyShape.getVertex(vi, vertex);
            clipPolygon.add(fixture.getBody().getWorldPoint(vertex).cpy());
        }

        // Beginning with the last outline vertex makes the first clip edge the closing edge, last
        // to first.
        Vector2 clipA = clipEdges.get(clipEdges.size() - 1);

        for (int ei = 0; ei < clipEdges.size(); ei++) {
            Vector2 clipB = clipEdges.get(ei);
            if (clipPolygon.isEmpty()) {
                return false;
            }
            List<Vector2> inputList = clipPolygon;
            clipPolygon = new ArrayList<Vector2>();
            Vector2 a = inputList.get(inputList.size() - 1);

            for (Vector2 b : inputList) {
                if (isLeftOf(clipA, clipB, b)) {
                    if (!isLeftOf(clipA, clipB, a)) {
                        clipPolygon.add(lineIntersection(clipA, clipB, a, b));
                    }
                    clipPolygon.add(b);
                } else if (isLeftOf(clipA, clipB, a)) {
                    clipPolygon.add(lineIntersection(clipA, clipB, a, b));
                }
                a = b;
            }
            clipA = clipB;
        }
        computeArea();
        return !clipPolygon.isEmpty();
    }

    /**
     * Shoelace sum of half cross products of consecutive vertices, wrapping, relative to the
     * origin pRef. The unit square (0,0),(1,0),(1,1),(0,1) gives crosses 0,1,1,0 and area 1;
     * clockwise order gives a negative sum, which the clamp turns into 0.
     */
    private void computeArea() {
        int count = clipPolygon.size();
        if (count < 3) {
            return;
        } else {
            area = 0.0f;
            Vector2 pRef = new Vector2();

            for (int i = 0; i < count; ++i) {
                Vector2 p1 = clipPolygon.get(i);
                Vector2 p2 = i + 1 < count ? clipPolygon.get(i + 1) : clipPolygon.get(0);

                Vector2 e1 = p1.cpy().sub(pRef);
                Vector2 e2 = p2.cpy().sub(pRef);

                area += 0.5f * e1.cpy().crs(e2);
            }
            // prevent arbitrarily small negative numbers
            if (area < epsilon) {
                area = 0.0f;
            }
        }
    }

    /**
     * Handles only bodies whose user data is a String; exact "parking" sets parked, exact "damage"
     * requests the next stage, and a name containing "TR" or "pede" is read as prefix_number,
     * reporting that number and the other fixture. A name lacking an underscore or an integer
     * after it throws.
     */
    @Override
    public void beginContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // Car - External
        if (bodyA == body) {
            if (bodyB.getUserData() instanceof String) {
                String spotName = (String) bodyB.getUserData();
                if (spotName.equals("parking")) {
                    parked = true;
                } else if(spotName.equals("damage")) {
                    advanceStage();
                } else if (spotName.contains("TR") || spotName.contains("pede")) {
                    int agentId = Integer.parseInt(spotName.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onSpotContact(agentId, true, contact.getFixtureB());
                }
            }
        }
        // External - Car
        else if (bodyB == body) {
            if (bodyA.getUserData() instanceof String) {
                String spotName = (String) bodyA.getUserData();
                if (spotName.equals("parking")) {
                    parked = true;
                } else if(spotName.equals("damage")) {
                    advanceStage();
                } else if (spotName.contains("TR") || spotName.contains("pede")) {
                    int agentId = Integer.parseInt(spotName.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onSpotContact(agentId, true, contact.getFixtureA());
                }
            }
        }
        // External - External
        else if(bodyA.getUserData() instanceof String && bodyB.getUserData() instanceof String) {
            String pair1 = (String) bodyA.getUserData();
            String pair2 = (String) bodyB.getUserData();
            if(pair1.contains("damage") || pair2.contains("damage")) {

            } else if(pair1.contains("parking") || pair2.contains("parking")) {

            }
            // pedestrian vs car
            else if(pair1.contains("pede") || pair2.contains("pede")) {
                if(pair1.contains("TR") || pair2.contains("TR")) {
                    int id1 = Integer.parseInt(pair1.split("_")[1]);
                    int id2 = Integer.parseInt(pair2.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onPairContact(true, id1, contact.getFixtureA(), id2, contact.getFixtureB());
                }
            } else {
                if(pair1.contains("TR") || pair2.contains("TR")) {
                    int id1 = Integer.parseInt(pair1.split("_")[1]);
                    int id2 = Integer.parseInt(pair2.split("_")[1]);
                    if(collisionHandler!=null) collisionHandler.onPairContact(true, id1, contact.getFixtureA(), id2, contact.getFixtureB());
                }
            }
        }
    }

    /**
     * Requests made before distance moves 0.6 from the last change are dropped, so repeated damage
     * contacts in one spot cost one stage.
     */
    public void advanceStage() {
        updateStage(this.stage+1);
    }

    /**
     * Mirrors beginContact with false; leaving a damage body does nothing, and parked follows the
     * latest parking event rather than a count.
     */
    @Override
    public void endContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // Car - External
        if (bodyA == body) {
            if (bodyB.getUserData() instanceof String) {
                String spotName = (String) bodyB.getUserData();
                if (spotName.equals("parking")) {
                    parked = false;
                } else if (spotName.contains("TR") || spotName.contains("pede")) {
                    int agentId = Integer.parseInt(spotName.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onSpotContact(agentId, false, contact.getFixtureB());
                }
            }
        }
        // External - Car
        else if (bodyB == body) {
            if (bodyA.getUserData() instanceof String) {
                String spotName = (String) bodyA.getUserData();
                if (spotName.equals("parking")) {
                    parked = false;
                } else if (spotName.contains("TR") || spotName.contains("pede")) {
                    int agentId = Integer.parseInt(spotName.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onSpotContact(agentId, false, contact.getFixtureA());
                }
            }
        }
        // External - External
        else if(bodyA.getUserData() instanceof String && bodyB.getUserData() instanceof String) {
            String pair1 = (String) bodyA.getUserData();
            String pair2 = (String) bodyB.getUserData();
            if(pair1.contains("damage") || pair2.contains("damage")) {
                
            } else if(pair1.contains("parking") || pair2.contains("parking")) {
                
            }
            // pedestrian vs car
            else if(pair1.contains("pede") || pair2.contains("pede")) {
                if(pair1.contains("TR") || pair2.contains("TR")) {
                    int id1 = Integer.parseInt(pair1.split("_")[1]);
                    int id2 = Integer.parseInt(pair2.split("_")[1]);
                    if (collisionHandler != null) collisionHandler.onPairContact(false, id1, contact.getFixtureA(), id2, contact.getFixtureB());
                }
            } else {
                if(pair1.contains("TR") || pair2.contains("TR")) {
                    int id1 = Integer.parseInt(pair1.split("_")[1]);
                    int id2 = Integer.parseInt(pair2.split("_")[1]);
                    if(collisionHandler!=null) collisionHandler.onPairContact(false, id1, contact.getFixtureA(), id2, contact.getFixtureB());
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * onStageChanged fires for each taken stage from 0 to 3, and onFinish(2) follows when stage 3
     * is reached.
     */
    public interface StateListener {
        void onStageChanged(int stage);
        void onFinish(int result);
    }
}
