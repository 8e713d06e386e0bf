#!/usr/bin/env bash
# Starts the app as its host does, under Robolectric: StartAppTest fires the manifest's LAUNCHER intent (guide, splash,
# home and its tabs, then a saved login), with the trade and IM stand-ins of stubs/ started as child processes, and
# prints what each screen shows. Maven builds what is out of date first. Full log: target/start-app.log.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
mvn -B -q test -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false > target/start-app.log 2>&1
rc=$?
grep -E '^(== |  )' target/start-app.log
[ $rc = 0 ] || { tail -40 target/start-app.log; echo "start failed: see target/start-app.log"; }
exit $rc
