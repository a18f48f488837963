# Runs a command with the loopback stub server (stubs/server.py) up on 127.0.0.1:$STUB_PORT (default 18765): bash stubs/run.sh CMD...
set -u
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PORT="${STUB_PORT:-18765}"
if [ "$#" -eq 0 ]; then
	echo "usage: bash stubs/run.sh CMD..." >&2
	exit 2
fi

port_answers() {
	(exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null
}
if port_answers; then
	echo "run.sh: something already listens on 127.0.0.1:$PORT" >&2
	exit 1
fi

python3 "$HERE/server.py" "$PORT" &
SERVER_PID=$!
stop_server() {
	if kill -0 "$SERVER_PID" 2>/dev/null; then
		kill "$SERVER_PID" 2>/dev/null
		wait "$SERVER_PID" 2>/dev/null
	fi
}
trap stop_server EXIT
trap "exit 130" INT
trap "exit 143" TERM

# Wait (at most about 10 s) until the port answers.
ready=0
for _ in $(seq 1 100); do
	if ! kill -0 "$SERVER_PID" 2>/dev/null; then
		break
	fi
	if port_answers; then
		ready=1
		break
	fi
	sleep 0.1
done
if [ "$ready" -ne 1 ]; then
	echo "run.sh: stub server did not start on 127.0.0.1:$PORT" >&2
	exit 1
fi

"$@"
status=$?
stop_server
trap - EXIT
exit "$status"
