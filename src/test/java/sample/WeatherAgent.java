package sample;

import java.rmi.RemoteException;

import com.caldeza.coabsgrid.AgentRep;

/** A well-known agent interface: only its RemoteException methods are exposed remotely. */
public interface WeatherAgent extends AgentRep {
    String forecast(String city) throws RemoteException;

    /**
     * Declares no RemoteException, so it stays local and is not exposed remotely.
     */
    int cachedCount();
}
