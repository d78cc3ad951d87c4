/*
 * Turns the device flashlight on and off and tracks whether it is lit. From API 23 it drives the
 * torch of the first camera id through CameraManager, whose registered callback keeps torchOn in
 * step with torch changes made elsewhere. Below that it holds the legacy Camera and lights the
 * torch by setting torch flash mode and starting preview. torchOn, legacyDisabled and camera are
 * shared by all methods, and on old devices the camera must be open, from the constructor or
 * openCamera, before turnOn or turnOff runs.
 */
package app.ios.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

public class TorchController {
    public Camera.Parameters cameraParameters;
    public Camera camera;
    /**
     * Last known torch state: on API 23+ it is set by the callback and by turnOn/turnOff; below 23
     * isTorchOn also refreshes it from the camera's flash mode.
     */
    public boolean torchOn;
    public boolean legacyDisabled;
    public CameraManager cameraManager;

    @SuppressLint("WrongConstant")
    public TorchController(Context context){
        context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            openCamera();
        }else if (cameraManager == null){
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // A null handler makes callbacks arrive on the looper of the thread that builds this
            // controller.
            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            // Only the first camera id counts, the same id turnOn and turnOff use,
                            // so torch changes on other cameras are ignored.
                            if (cameraManager.getCameraIdList()[0].equals(cameraId)){
                                torchOn = enabled;
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    super.onTorchModeChanged(cameraId, enabled);
                }
            }, null);
        }
    }

    /**
     * Has effect below API 23 only. Once set, turnOn, turnOff and isTorchOn skip the legacy
     * camera. A camera whose torch is off is released for other apps; openCamera opens it again.
     */
    public void disableLegacy(){ if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){ legacyDisabled = true;
        if (camera != null && !torchOn){ camera.release(); camera = null;}}}

    @SuppressLint("LongLogTag")
    public void turnOn(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                if (cameraManager != null){
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
                    // torchOn is set only after setTorchMode returns; a CameraAccessException is
                    // logged and leaves the flag as it was.
                    torchOn = true;
                }
            } catch (CameraAccessException e) {
                Log.e("IOSTorchMode", e.toString());
            }
        }else if (!legacyDisabled){
            // Needs an open camera; the legacy torch lights only once torch flash mode is applied
            // and preview has started.
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            torchOn = true;
        }
    }

    public void turnOff(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                if (cameraManager != null){
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
                    torchOn = false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }else if (!legacyDisabled){
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            // Stopping preview after switching flash mode off lets the camera idle while staying
            // held.
            camera.stopPreview();
            torchOn = false;
        }
    }

    /**
     * Has effect below API 23 only. Calling it clears legacyDisabled again and opens the camera
     * unless this controller already holds it. A failed open is logged and sets legacyDisabled,
     * so turnOn and turnOff skip the missing camera until the next call.
     */
    public void openCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                legacyDisabled = false;
                if (camera == null) camera = Camera.open();
            } catch (Exception e) {
                Log.e("Error", e + "");
                legacyDisabled = true;
            }
        }
    }

    public boolean isTorchOn(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if (legacyDisabled) return false;
            // openCamera keeps a camera already held, so repeated checks do not reopen it.
            openCamera();
            try{
                cameraParameters = camera.getParameters();
                // If reading the parameters throws, the catch keeps torchOn at its previous value.
                torchOn = cameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
            }catch (Exception ignored){

            }
        }
        // On API 23+ no query is made; the cached flag is returned as is.
        return torchOn;
    }

}
