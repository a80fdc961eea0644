#!/usr/bin/env bash
# Starts the STAND-IN host on 127.0.0.1:PORT (default 8080) with a copy of the sample company.
#   stubs/run-host.sh [PORT] [debug] [profiling]
set -e
cd "$(dirname "$0")/.."
[ -d target/classes/standin ] || mvn -q -B compile
[ -f target/company.xml ] || cp stubs/sample-company.xml target/company.xml
exec java -Duser.timezone=America/Los_Angeles -cp target/classes standin.HostServer "${1:-8080}" \
  target/company.xml src/main/startup stubs/host-answers.properties "${@:2}"
