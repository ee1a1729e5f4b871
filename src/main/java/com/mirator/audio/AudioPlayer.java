/*
 * Decodes each audio resource to 16-bit signed little-endian PCM and keeps it as an open Clip in a
 * static map under the caller's key; play rewinds that clip and starts it at a gain taken from a
 * linear volume. init must run first, since load and play both read the map. Once a line fails,
 * the silent flag stops later loads before a clip is made, so play finds no clip and returns.
 */
package com.mirator.audio;

import java.io.BufferedInputStream;
import java.util.HashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

// Sound effects: each MP3 is decoded to PCM through Java Sound (mp3spi) and
// kept as a clip under its key. Without an audio line the game goes on silently.
public class AudioPlayer {
	
	private static HashMap<String, Clip> clips;
	private static boolean silent;
	
	public static void init() {
		clips = new HashMap<String, Clip>();
	}
	
	public static void load(String path, String key) {
		if(clips.get(key) != null) return;
		// Buffering gives the stream mark and reset, which AudioSystem needs to probe its format.
		try(AudioInputStream in = AudioSystem.getAudioInputStream(
					new BufferedInputStream(AudioPlayer.class.getResourceAsStream(path)))) {
			AudioFormat base = in.getFormat();
			// Each 16-bit sample is 2 bytes, so a stereo frame is 4 bytes; the frame rate equals
			// the sample rate.
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, base.getSampleRate(), 16,
					base.getChannels(), base.getChannels() * 2, base.getSampleRate(), false);
			AudioInputStream decoded = AudioSystem.getAudioInputStream(pcm, in);
			if(silent) return;
			Clip clip = AudioSystem.getClip();
			clip.open(decoded);
			clips.put(key, clip);
		} catch(LineUnavailableException | IllegalArgumentException e) {
			silent = true;
			System.out.println("No audio line, the game goes on without sound: " + e.getMessage());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void play(String key, double volume) {
		Clip clip = clips.get(key);
		if(clip == null) return;
		if(clip.isRunning()) clip.stop();
		clip.setFramePosition(0);
		if(clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
			// Decibels are 20·log10(volume): 1.0 gives 0 dB and 0.5 about -6 dB, while volume 0
			// gives negative infinity, which the clamp turns into the control's minimum.
			float db = (float) (20 * Math.log10(volume));
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
		}
		clip.start();
	}
	
}
