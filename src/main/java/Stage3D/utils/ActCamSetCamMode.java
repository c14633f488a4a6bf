/*
 * Camera acting that stores one int camera mode parsed in setOption and passes it to the target
 * camera once on its next doActing, then goes inactive.
 */
package Stage3D.utils;

import DataPack.DataPack_2;

public class ActCamSetCamMode extends SimpleCamActing {

    private int mode;

    public ActCamSetCamMode()
    {

    }

    public boolean setOption(DataPack_2[] option)
    {
        // Deactivated first so a short int array leaves the acting off; option[0] must exist.
        setIsActive(false);
        int[] imode = option[0].getIntData();
        if(imode.length<1)
        {
            return false;
        }
        mode = imode[0];

        setIsActive(true);
        return true;
    }

    public boolean doActing()
    {
        if(getInterruptedFlag() != 0)
        {
            setIsActive(false);
            return false;
        }
        getTargetCamera().setCameraMode(mode);
        setIsActive(false);
        return false;
    }

    public void interrupted(int interruptedMessage)
    {
        if(interruptedMessage!=0)
        {
            setIsActive(false);
        }
    }

}
