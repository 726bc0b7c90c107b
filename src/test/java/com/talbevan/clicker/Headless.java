package com.talbevan.clicker;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/** Test helper: a headless libGDX application with a GL mock that "compiles" shaders and a portrait screen. */
public final class Headless {
    public static final int WIDTH = 480, HEIGHT = 800;

    private Headless() {
    }

    public static synchronized void start() {
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            // a Game, as ScreenManager expects of the application listener
            new HeadlessApplication(new Game() {
                @Override
                public void create() {
                }
            }, config);
        }
        GL20 gl = mock(GL20.class);
        doAnswer(inv -> {
            ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(inv -> {
            // linked, with no active uniforms or attributes to list
            ((IntBuffer) inv.getArgument(2)).put(0, (Integer) inv.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getGL20()).thenReturn(gl);
        Gdx.graphics = graphics;
    }
}
