#!/usr/bin/env bash
# README's start command: starts the stub server, builds the app, and launches it under
# Robolectric as Android would (DoctorApplication, then SplashActivity). Optional steps, e.g.
#   scripts/start.sh "tap:登录;type:etPhone=13800000001;type:etPassword=123456;click:btnLogin"
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q process-test-classes
mvn -B -q exec:exec@start -Dstart.steps="${1:-}"
