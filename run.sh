#!/bin/bash
# Starts the game: serves web/ on 127.0.0.1:$PORT and opens its JNLP in IcedTea-Web's javaws.
cd "$(dirname "$0")"
PORT=${PORT:-8000}
cp target/coloringbook.jar web/coloringbook.jar || exit 1
python3 -m http.server "$PORT" --bind 127.0.0.1 --directory web &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
javaws -Xnofork "http://127.0.0.1:$PORT/coloringbook.jnlp"
