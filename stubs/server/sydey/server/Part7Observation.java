package sydey.server;

/** Stub server actions of part 7 for the observation plans (Observation2, Observation). */
final class Part7Observation {

	private Part7Observation() {
	}

	static void register() {
	}
}
