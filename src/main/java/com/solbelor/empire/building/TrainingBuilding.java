/*
 * Drives a troop-making building through an idle or active status and a short training countdown.
 * sendRequest marks the building active and tells NetworkCenter once per activation.
 * startCountdown reuses the construction countdown for an 800 ms timer whose finish resets the
 * status, clears selection and reports completion. While active, drawExtra shows the working
 * animation, and it shows the selection mark when the building is selected.
 */
package com.solbelor.empire.building;

import android.graphics.Canvas;

import com.solbelor.age.animation.AnimationPlayer;
import com.solbelor.age.animation.FrameSequence;
import com.solbelor.age.animation.listener.FrameListener;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.ui.widget.TransitionListener;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.EffectSpawner;

/**
 * The building which makes troops
 * 
 *
 */
public class TrainingBuilding extends BaseBuilding {

    /**
     * Constructor
     */
    public TrainingBuilding() {
        // The working animation is drawn only while status is 1, at the centre and label position
        // that layout computes.
        animation = new AnimationPlayer('\0');

        FrameListener frameListener = new FrameListener() {
        };
        FrameSequence frameSequence = new FrameSequence(ImageAssets.workingFrames, 2,
                frameListener);

        animation.setSequence(frameSequence);
    }

    /**
     * Sends a request to the server and marks the building as active
     * 
     * @param toWhoUid
     * @param toWhoDisplayName
     */
    public final void sendRequest(String toWhoUid, String toWhoDisplayName) {
        // Repeated calls while already active send nothing.
        if (status != 1) {
            status = 1;
            try {
                NetworkCenter.getInstance().startTraining(toWhoUid, toWhoDisplayName, id);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Call to understand if building is active or not
     * 
     * @return true if the building is actice, false otherwise
     */
    public final boolean isActive() {
        return status == 1;
    }

    /**
     * Starts countdown to finish task
     */
    public final void startCountdown(TrainingBuilding building) {
        // Skipped while under construction (state 0). Relies on buildProgress having been created
        // by startBuild.
        if (index != 0) {
            // Restarts the existing countdown with new listeners, so its construction callbacks no
            // longer run.
            buildProgress.restart(800L, new TransitionListener() {

                @Override
                public void onStart() {
                    index = 0;
                }

                @Override
                public void onFinish() {
                    index = 1;

                    EffectSpawner.spawnTrainEffect(building.left, building.top);

                    // Returns the building to idle and unselected before notifying the server and
                    // task checks.
                    status = 0;
                    selected = false;
                    BackKeyHelper.update();
                    SoundManager.play(SoundManager.trainFinish);

                    try {
                        NetworkCenter.getInstance().finishTraining(id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    TaskManager.checkProgress();
                }
            });

            buildProgress.start();
        }
    }

    @Override
    protected void drawExtra(Canvas canvas, float offsetX, float offsetY) {
        if (status == 1) {
            animation.draw(canvas, centerX - offsetX, labelY - offsetY, null);
        }

        if (selected) {
            BackKeyHelper.drawBitmap(canvas, ImageAssets.selectedMark, centerX, labelY,
                    offsetX, offsetY);
        }
    }
}
