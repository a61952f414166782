package at.dradatro.server.comm.resources.data.sportsession.part;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class IncludeTraceData {
}
