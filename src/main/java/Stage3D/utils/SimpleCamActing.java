/*
 * Base for camera actings that casts the target actor to SimpleCameraMan.
 */
package Stage3D.utils;

import Stage3D.Acting;

public abstract class SimpleCamActing extends Acting {

    public SimpleCameraMan getTargetCamera()
    {
        return (SimpleCameraMan)getTargetActor();
    }

}
