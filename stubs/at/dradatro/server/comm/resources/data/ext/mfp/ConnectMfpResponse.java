package at.dradatro.server.comm.resources.data.ext.mfp;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class ConnectMfpResponse {
}
