/*
 * Builds one wheel as a small dynamic sensor body, placed at a point in the car's local frame with
 * the car's angle and tied to the car body by a joint, so the car body must already exist.
 * Steerable wheels get a revolute joint and can rotate relative to the car; the others get a
 * prismatic joint with zero travel, which holds them fixed. Car reads driven to choose which
 * wheels receive forces.
 */
package com.gw.studioz.car.parking.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.gw.studioz.car.parking.GameSprites;

public final class Wheel {
    public Body body;
    public Car car;
    public Joint joint;
    private float sensorWidth;
    private float sensorHeight;
    public boolean steerable;
    public boolean driven;
    public Sprite sprite;

    public Wheel(World world, Car car, float x, float y, float sw, float sh, boolean steer, boolean driven) {
        this.car = car;
        this.sensorWidth = sw;
        this.sensorHeight = sh;
        this.steerable = steer;
        this.driven = driven;
        this.sprite = GameSprites.instance.tyre;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(car.body.getWorldPoint(new Vector2(x, y)));
        bodyDef.angle = car.body.getAngle();
        this.body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1.0f;
        // As a sensor the fixture reports contacts without collision response, while density 1
        // still gives the wheel mass.
        fixtureDef.isSensor = true;
        PolygonShape sensorShape = new PolygonShape();
        sensorShape.setAsBox(this.sensorWidth / 2.0f, this.sensorHeight / 2.0f);
        fixtureDef.shape = sensorShape;
        this.body.createFixture(fixtureDef);
        sensorShape.dispose();
        if (this.steerable) {
            // Revolute joint lets the wheel turn relative to the car
            RevoluteJointDef jointDef = new RevoluteJointDef();
            jointDef.initialize(car.body, this.body, this.body.getWorldCenter());
            jointDef.enableMotor = false;
            joint = world.createJoint(jointDef);
        } else {
            // Use prismatic joint to add a 1d constraint to sideways axis
            PrismaticJointDef jointDef = new PrismaticJointDef();
            // The axis is given in world coordinates; both translation limits at 0 stop any slide,
            // and a prismatic joint also blocks relative rotation.
            jointDef.initialize(car.body, body, body.getWorldCenter(), new Vector2(1.0f, 0.0f));
            jointDef.enableLimit = true;
            jointDef.upperTranslation = 0;
            jointDef.lowerTranslation = 0;
            joint = world.createJoint(jointDef);
        }
    }
}
