package sydey.server;

/** Stub server actions of part 9 (registered by StubServer.start()). */
final class Part9Actions {

	static void register() {
	}
}
