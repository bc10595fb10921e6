/*
 * Declares a remote print operation for a grid service type.
 */
package sample;

import java.rmi.RemoteException;

import com.caldeza.coabsgrid.ServiceRep;

/** A well-known service interface. */
public interface Printer extends ServiceRep {
    void print(String text) throws RemoteException;
}
