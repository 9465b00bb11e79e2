/*
 * Sends camera operations to one of two provider managers, chosen by the model's provider string,
 * "DERICAM" or "zaltatec"; for any other provider each call does nothing. Lookups by id try the
 * XiaoHei manager first, then the Zaltatec one. getInstance lazily creates one shared instance.
 */
package com.syvazo.module.settting.camera;

import com.syvazo.model.IPCModel;
import com.syvazo.model.XiaoHeiIPCModel;

public class CameraManager {
    private volatile static CameraManager instance;

    public static CameraManager getInstance() {
        // Double-checked locking: volatile on instance makes sure another thread sees a fully
        // built object.
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    public CameraManager()  {
    }

    public void addCamera(IPCModel ipcModel) {
        if ("DERICAM".equals(ipcModel.getProvider())) {
            // The cast requires a DERICAM model to be a XiaoHeiIPCModel; any other type throws
            // ClassCastException.
            XiaoHeiCameraManager.getInstance().addCamera((XiaoHeiIPCModel)ipcModel);
        } else if ("zaltatec".equals(ipcModel.getProvider())) {
            ZaltatecCameraManager.getInstance().addCamera(ipcModel);
        }
    }

    /**
     * Zaltatec connects by pid, while its disconnect, reconnect and remove calls take the id.
     */
    public void connectCamera(IPCModel ipcModel) {
        if ("DERICAM".equals(ipcModel.getProvider())) {
            XiaoHeiCameraManager.getInstance().connectCamera(ipcModel.getId());
        } else if ("zaltatec".equals(ipcModel.getProvider())) {
            ZaltatecCameraManager.getInstance().connectCamera(ipcModel.getPid());
        }
    }

    public void disconnectCamera(IPCModel ipcModel) {
        if ("DERICAM".equals(ipcModel.getProvider())) {
            XiaoHeiCameraManager.getInstance().disconnect(ipcModel.getPid());
        } else if ("zaltatec".equals(ipcModel.getProvider())) {
            ZaltatecCameraManager.getInstance().disconnect(ipcModel.getId());
        }
    }

    /**
     * For DERICAM, a reconnect is the same connectCamera call by id; Zaltatec has its own
     * reconnect by id.
     */
    public void reconnectCamera(IPCModel ipcModel) {
        if ("DERICAM".equals(ipcModel.getProvider())) {
            XiaoHeiCameraManager.getInstance().connectCamera(ipcModel.getId());
        } else if ("zaltatec".equals(ipcModel.getProvider())) {
            ZaltatecCameraManager.getInstance().reconnect(ipcModel.getId());
        }
    }

    /**
     * Zaltatec remove disconnects the camera before dropping it from both of its maps.
     */
    public void removeCamera(IPCModel ipcModel) {
        if ("DERICAM".equals(ipcModel.getProvider())) {
            XiaoHeiCameraManager.getInstance().remove(ipcModel.getId());
        } else if ("zaltatec".equals(ipcModel.getProvider())) {
            ZaltatecCameraManager.getInstance().remove(ipcModel.getId());
        }
    }

    public IPCModel getCameraById(String id) {
        IPCModel ipcModel;
        // If both managers hold the id, the XiaoHei entry wins; null means neither knows it.
        ipcModel  = XiaoHeiCameraManager.getInstance().findIPCModelById(id);
        if (ipcModel != null) {
            return ipcModel;
        }
        ipcModel = ZaltatecCameraManager.getInstance().findIPCModelById(id);
        if (ipcModel != null) {
            return ipcModel;
        }
        return null;
    }

    /**
     * release only disconnects Zaltatec entries not marked connected. realRelease clears both
     * managers.
     */
    public void release() {
        ZaltatecCameraManager.getInstance().disconnectNotOnlineCamera();
    }

    public void realRelease() {
        XiaoHeiCameraManager.getInstance().clear();
        ZaltatecCameraManager.getInstance().clear();
    }
}
