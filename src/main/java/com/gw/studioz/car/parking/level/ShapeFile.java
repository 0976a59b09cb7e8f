/*
 * Reads a JSON shape file into a map from body name to that body's origin offset and polygons,
 * then builds Box2D fixtures for one named entry. The constructor fills the map once from the
 * file. attachBody only reads the map, so it can be called for many bodies and scales. Each stored
 * point is copied before it is shifted and scaled, so the parsed data stays the same between
 * calls.
 */
package com.gw.studioz.car.parking.level;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Physics Body Editor (.pbe) shapes: named bodies of polygons whose points are normalised so the
 * image width is 1. attachBody turns a named shape into fixtures on a body.
 */
public final class ShapeFile {
    public final Data data = new Data();

    public static final class Data {
        public final Map<String, Shape> shapes = new HashMap<String, Shape>();
    }

    public static final class Shape {
        public final Vector2 offset = new Vector2();
        public final List<Polygon> fixtures = new ArrayList<Polygon>();
    }

    public static final class Polygon {
        public final List<Vector2> points = new ArrayList<Vector2>();
    }

    public ShapeFile(FileHandle file) {
        JsonValue root = new JsonReader().parse(file.readString());
        // Each child of rigidBodies is one named body. A later body with a name already seen
        // replaces the earlier one in the map.
        for (JsonValue body = root.get("rigidBodies").child; body != null; body = body.next) {
            Shape shape = new Shape();
            JsonValue origin = body.get("origin");
            if (origin != null) {
                // The origin is optional. Without it, or without its x or y, the offset stays at
                // (0, 0).
                shape.offset.set(origin.getFloat("x", 0f), origin.getFloat("y", 0f));
            }
            for (JsonValue poly = body.get("polygons").child; poly != null; poly = poly.next) {
                Polygon polygon = new Polygon();
                for (JsonValue p = poly.child; p != null; p = p.next) {
                    // x and y are read with no default, so a point that lacks either makes libGDX
                    // throw, and the whole file fails to load.
                    polygon.points.add(new Vector2(p.getFloat("x"), p.getFloat("y")));
                }
                shape.fixtures.add(polygon);
            }
            data.shapes.put(body.getString("name"), shape);
        }
    }

    /** Adds one fixture per polygon of the named shape, at (point - offset) * scale. */
    public void attachBody(Body b, String name, FixtureDef fd, float scale) {
        // Only names read by the constructor resolve. Any other name throws before the body is
        // changed.
        Shape shape = data.shapes.get(name);
        if (shape == null) {
            throw new RuntimeException("Name '" + name + "' was not found.");
        }
        for (Polygon polygon : shape.fixtures) {
            Vector2[] vertices = new Vector2[polygon.points.size()];
            for (int i = 0; i < vertices.length; i++) {
                // Worked example: point (0.5, 0.25) with offset (0.5, 0) at scale 4 gives the
                // vertex (0, 1).
                vertices[i] = polygon.points.get(i).cpy().sub(shape.offset).scl(scale);
            }
            PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(vertices);
            // The same FixtureDef is reused, so every polygon of the shape gets the same density,
            // friction and filter settings.
            fd.shape = polygonShape;
            b.createFixture(fd);
            // createFixture copies the shape into the new fixture, so the native shape can be
            // freed after each polygon.
            polygonShape.dispose();
        }
    }
}
